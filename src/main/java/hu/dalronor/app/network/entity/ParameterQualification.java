/*
 * Qualification lookup entry; a distinct ParameterBase type, nothing added.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class ParameterQualification extends ParameterBase implements Serializable {
    private static final long serialVersionUID = -7379297824821730273L;
}
