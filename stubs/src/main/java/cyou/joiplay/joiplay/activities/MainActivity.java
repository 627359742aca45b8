/*
 * Stand-in for the main activity of the host runtime app, the class name that SDK.showFloat
 * checks. It only hands itself to SDK.showFloat.
 */
package cyou.joiplay.joiplay.activities;

import android.app.Activity;
import android.os.Bundle;

import com.belvalor.sdk.SDK;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.showFloat(this);
    }
}
