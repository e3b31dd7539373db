// Stand-in for androidx.appcompat: a plain android.app.Activity with no compat features.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
