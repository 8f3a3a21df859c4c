// Stand-in for the RadioRealButton library (not served): one button of a RadioRealButtonGroup.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RadioRealButton extends AppCompatButton {

    public RadioRealButton(Context context) {
        super(context);
    }

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
