// Stand-in for a library's scheduler: the Handler its runnables are posted to.
package dispatcher

import android.os.Handler

class HandlerContext(val handler: Handler)
