/*
 * Classification lookup entry; a distinct ParameterBase type with nothing added.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class ParameterClassificationType extends ParameterBase implements Serializable {
    private static final long serialVersionUID = -8439354275073089679L;
}
