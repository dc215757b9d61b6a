/*
 * Static helpers that turn numbers and strings into display text for TextViews. The decimal
 * helpers round to two places with BigDecimal and then pass the value to formatNumber, which may
 * reprint it as an int. The count helpers abbreviate large integers with decoded format strings.
 * The span helpers add colour, size or strikethrough spans over computed ranges and add none when
 * the text is shorter than two characters. setWrappedTextWithWidth strips markup with stripMarkup,
 * measures the view when no width is given, and inserts newlines one character at a time so each
 * line fits the width.
 */
package unnamed;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class TextFormatter {
	/**
	 * Passes width 0, so the view's unconstrained measured width minus padding becomes the wrap
	 * limit.
	 */
	public static void setWrappedText(TextView view, String text) {
		setWrappedTextWithWidth(view, text, 0);
	}

	public static CharSequence formatDecimal2(double value) {
		// Rounding mode 4 is ROUND_HALF_UP, applied to the exact binary value of the double, so
		// 1.005 (stored just below) becomes 1.0 and 2.5 stays 2.5 before formatNumber runs.
		return formatNumber(new BigDecimal(value).setScale(2, 4).doubleValue());
	}

	/**
	 * Runs four decoded regex replacements in order, then deletes every match of a fifth decoded
	 * pattern and trims. Each pattern sees the output of the ones before it, and a null argument
	 * throws NullPointerException.
	 */
	public static String stripMarkup(String htmlText) {
		return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(htmlText
				.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
				.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
				.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
				.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).replaceAll("").trim();
	}

	/**
	 * Negatives and NaN become 0, since the comparison is false for both, before the same
	 * two-decimal rounding as formatDecimal2.
	 */
	public static CharSequence formatNonNegative(double value) {
		return formatNumber(new BigDecimal(value > 0 ? value : 0).setScale(2, 4).doubleValue());
	}

	/**
	 * When the printed double ends with the decoded suffix, it is reprinted through an int cast,
	 * which truncates and saturates at the int range.
	 */
	public static String formatNumber(double number) {
		String numberStr = String.valueOf(number);
		if (numberStr.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return String.valueOf((int) number);
		} else {
			return numberStr;
		}
	}

	/**
	 * At 1000000 or more the count is divided by 1e6, and at 10000 or more by 1e4, so 25000 is
	 * formatted from 2.5. Smaller counts return the input unchanged, and input that does not
	 * parse, including null, gives an empty string.
	 */
	public static String formatCount(String countStr) {
		try {
			int count = Integer.parseInt(countStr);
			if (count >= 1000000) {
				return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count / 1000000.0);
			} else if (count >= 10000) {
				return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count / 10000.0);
			} else {
				return countStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Colours [0, splitIndex) and [splitIndex, length) with flag 33, SPAN_EXCLUSIVE_EXCLUSIVE.
	 * splitIndex must lie within the text or setSpan throws.
	 */
	public static SpannableStringBuilder applyTwoColors(CharSequence text, int splitIndex, int leftColor, int rightColor) {
		SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(text);
		if (text.length() > 1) {
			ForegroundColorSpan leftSpan = new ForegroundColorSpan(leftColor);
			ForegroundColorSpan rightSpan = new ForegroundColorSpan(rightColor);
			spannableStringBuilder.setSpan(leftSpan, 0, splitIndex, 33);
			spannableStringBuilder.setSpan(rightSpan, splitIndex, text.length(), 33);
		}

		return spannableStringBuilder;
	}

	/**
	 * Same as formatCount without the million tier: 1500000 is formatted from 150.0.
	 */
	public static String abbreviateTenThousand(String countStr) {
		try {
			int count = Integer.parseInt(countStr);
			if (count >= 10000) {
				return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count / 10000.0);
			} else {
				return countStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// Inserts line breaks by hand so that every line fits into the given width
	public static void setWrappedTextWithWidth(TextView view, String text, int boxWidth) {
		// The raw text is kept for the paths that set it unchanged; wrapping works on the stripped
		// text, so markup is lost whenever wrapping happens.
		String htmlText = text;
		text = stripMarkup(htmlText);
		Paint textPaint = view.getPaint();
		// The view is measured with UNSPECIFIED specs, so the limit is the width of the unwrapped
		// raw text minus horizontal padding.
		if (boxWidth == 0) {
			view.setText(htmlText);
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
			boxWidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
		}

		int maxWidth = boxWidth;
		// A non-positive width, for example padding larger than the measured width, skips
		// wrapping.
		if (maxWidth <= 0) {
			view.setText(htmlText);
		} else {
			// Removing carriage returns makes CRLF text split into the same paragraphs as LF text.
			String[] paragraphs = text.replaceAll("\r", "").split("\n");
			StringBuilder wrappedText = new StringBuilder();
			String[] paragraphList = paragraphs;
			int paragraphCount = paragraphs.length;

			for (int paragraphIndex = 0; paragraphIndex < paragraphCount; ++paragraphIndex) {
				String paragraph = paragraphList[paragraphIndex];
				if (textPaint.measureText(paragraph) <= (float) maxWidth) {
					wrappedText.append(paragraph);
				} else {
					float lineWidth = 0.0F;

					for (int index = 0; index != paragraph.length(); ++index) {
						char ch = paragraph.charAt(index);
						// a character wider than the box still goes on its own line
						boolean lineEmpty = lineWidth == 0.0F;
						lineWidth += textPaint.measureText(String.valueOf(ch));
						// On overflow a newline is written and index steps back, so the same
						// character is measured again as the first of a new line. With width 10
						// and characters 4 wide, abc becomes ab, newline, c.
						if (lineWidth <= (float) maxWidth || lineEmpty) {
							wrappedText.append(ch);
						} else {
							wrappedText.append("\n");
							--index;
							lineWidth = 0.0F;
						}
					}
				}

				// Every paragraph, the last included, gets a newline here.
				wrappedText.append("\n");
			}

			// The final newline is dropped unless the source text ended with one.
			if (!text.endsWith("\n")) {
				wrappedText.deleteCharAt(wrappedText.length() - 1);
			}

			view.setText(wrappedText.toString());
		}
	}

	/**
	 * Both sizes are AbsoluteSizeSpan pixels; the second span runs from the end of first to the
	 * end of the combined text.
	 */
	public static SpannableStringBuilder concatWithSizes(CharSequence first, int firstSize, CharSequence second, int secondSize) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(SpannableString.valueOf(first)).append(SpannableString.valueOf(second));
		if (spannableStringBuilder.length() > 1) {
			AbsoluteSizeSpan leftSpan = new AbsoluteSizeSpan(firstSize);
			AbsoluteSizeSpan rightSpan = new AbsoluteSizeSpan(secondSize);
			spannableStringBuilder.setSpan(leftSpan, 0, first.length(), 33);
			spannableStringBuilder.setSpan(rightSpan, first.length(), spannableStringBuilder.length(), 33);
		}

		return spannableStringBuilder;
	}

	public static CharSequence strikethroughConcat(CharSequence strikeText, CharSequence text) {
		// String concatenation drops any spans the inputs carried and turns a null argument into
		// the text null.
		CharSequence spannableStringBuilder = "" + strikeText + text;
		if (spannableStringBuilder.length() > 1) {
			SpannableString spannableString = new SpannableString(spannableStringBuilder);
			// The strikethrough covers the text argument, starting right after strikeText.
			spannableString.setSpan(new StrikethroughSpan(), strikeText.length(), spannableStringBuilder.length(), 33);
			return spannableString;
		} else {
			return spannableStringBuilder;
		}
	}

	/**
	 * Applies one pixel size to the whole text, or returns it unsized when shorter than two
	 * characters.
	 */
	public static SpannableStringBuilder sizedText(CharSequence text, int size) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(SpannableString.valueOf(text));
		if (spannableStringBuilder.length() > 1) {
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
			spannableStringBuilder.setSpan(sizeSpan, 0, text.length(), 33);
		}

		return spannableStringBuilder;
	}

	public static boolean matchesPattern(String message) {
		// matches() needs the whole message to fit the decoded pattern, which is recompiled on
		// each call.
		return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(message).matches();
	}
}
