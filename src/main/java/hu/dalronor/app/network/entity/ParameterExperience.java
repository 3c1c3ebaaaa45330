/*
 * Experience lookup entry; a distinct ParameterBase type, nothing added.
 */
package hu.dalronor.app.network.entity;

public class ParameterExperience extends ParameterBase {
    private static final long serialVersionUID = -6522364489752345060L;
}
