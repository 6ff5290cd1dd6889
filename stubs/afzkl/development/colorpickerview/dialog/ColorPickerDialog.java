// Stand-in for the colour picker library's ColorPickerDialog: an AlertDialog with a preview of the chosen colour and a row of colour swatches; clicking a
// swatch chooses its colour. The caller adds the OK and Cancel buttons.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog extends AlertDialog {
    /**
     * Only these eight fixed colours can be chosen in this stub, unlike the library's dialog,
     * which picks any colour from a hue and saturation panel.
     */
    private static final int[] SWATCHES = {
        Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA,
    };

    private int color;
    private final View preview;

    public ColorPickerDialog(Context context, int color) {
        super(context);
        this.color = color;

        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        preview = new View(context);
        preview.setBackgroundColor(color);
        column.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final int swatchColor : SWATCHES) {
            View swatch = new View(context);
            swatch.setBackgroundColor(swatchColor);
            swatch.setClickable(true);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choose(swatchColor);
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        column.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setView(column);
    }

    /** The chosen colour: the one given at first, then the last swatch clicked. */
    public int getColor() {
        return color;
    }

    private void choose(int chosen) {
        color = chosen;
        preview.setBackgroundColor(chosen);
    }
}
