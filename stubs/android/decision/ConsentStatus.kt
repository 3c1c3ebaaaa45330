// Stand-in for an internal type of the Usercentrics consent SDK (not served): the user's decision
// handed to the TCF storage; a type only here.
package decision

interface ConsentStatus
