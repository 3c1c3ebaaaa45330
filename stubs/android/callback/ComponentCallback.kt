// Stand-in for the consent SDK's layer renderer callback (not served; short package as the
// callers import it): the type a layer view is handed to draw itself.
package callback

interface ComponentCallback
