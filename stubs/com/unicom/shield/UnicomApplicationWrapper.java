// Stand-in for the China Unicom billing SDK's application wrapper
// (com.unicom.shield.UnicomApplicationWrapper): a plain Application, the SDK's own start-up left out.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
