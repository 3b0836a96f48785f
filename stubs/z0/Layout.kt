// Stand-ins for Compose layout classes under their short names: coordinates, and the modifier that holds
// an on-globally-positioned callback.
package z0

interface h_2

class s_2(val callback: (h_2) -> Unit, val inspectorInfo: (Any?) -> Unit) : j0.f_2
