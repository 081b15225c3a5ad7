// Stand-in for a library's scheduler: b is the Handler its runnables are posted to.
package p3

import android.os.Handler

class d_2(val b: Handler)
