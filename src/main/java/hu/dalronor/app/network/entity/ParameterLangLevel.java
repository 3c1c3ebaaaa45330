/*
 * Language level lookup entry; a distinct ParameterBase type, nothing added.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class ParameterLangLevel extends ParameterBase implements Serializable {
    private static final long serialVersionUID = 1659615191097988758L;
}
