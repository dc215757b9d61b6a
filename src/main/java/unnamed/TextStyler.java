/*
 * Static helpers that change the Paint returned by a TextView's getPaint to add or remove a text
 * stroke, fake bold, or strike-through; applyStroke1 to applyStroke4 all call applyStroke with
 * fixed widths.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

public class TextStyler {


    /**
     * 清除描边
     */
    public static void clearStroke(TextView tvPrice) {
        // Clearing keeps the FILL_AND_STROKE style and only sets the width to 0.
        tvPrice.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvPrice.getPaint().setStrokeWidth(0);
    }

    /**
     * 设置文字描边
     */
    public static void applyStroke2(TextView tvPrice) {
        applyStroke(tvPrice, 2);
    }

    /**
     * 设置文字描边
     */
    public static void applyStroke3(TextView tvPrice) {
        applyStroke(tvPrice, 3);
    }

    /**
     * 设置文字描边
     */
    public static void applyStroke1(TextView tvPrice) {
        applyStroke(tvPrice, 1);
    }

    /**
     * 设置加粗
     */
    public static void enableFakeBold(TextView tvPrice) {
        tvPrice.getPaint().setFakeBoldText(true);
    }

    public static void setStrikeThrough(TextView tv) {
        // setFlags replaces every flag, so earlier ones such as underline or fake bold are dropped
        // and only anti-alias and strike-through remain.
        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 设置文字描边
     */
    public static void applyStroke(TextView tvPrice, int strokeWidth) {
        // Negative widths are clamped, e.g. -2 becomes 0, so Paint never gets a negative stroke
        // width.
        int value = strokeWidth < 0 ? 0 : strokeWidth;
        tvPrice.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvPrice.getPaint().setStrokeWidth(value);
    }

    /**
     * 关闭加粗
     */
    public static void disableFakeBold(TextView tvPrice) {
        tvPrice.getPaint().setFakeBoldText(false);
    }

    /**
     * 设置文字描边
     */
    public static void applyStroke4(TextView tvPrice) {
        applyStroke(tvPrice, 4);
    }


}
