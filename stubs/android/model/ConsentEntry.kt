// Stand-in for the Usercentrics consent SDK (not served): a template asked for by id and version.
package model

/** [consent] is the template's version (ConsentTemplate.g()). */
data class ConsentEntry(val templateId: String, val consent: String)
