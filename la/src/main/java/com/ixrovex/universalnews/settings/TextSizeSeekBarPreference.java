package com.ixrovex.universalnews.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvarix.next.R;

/**
 * Represents the Preference which lets the user change the text size in
 * the settings.
 */
public class TextSizeSeekBarPreference extends Preference
{

    private Context mContext;

    private int mMinTextSize;

    private int mMaxTextSize;

    private int mTextSizeRange;

    private int mSeekBarMax;

    private float mTextSizeToSeekProgressConversionRatio;

    private SharedPreferences mSharedPreferences;

    public TextSizeSeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        initializeConversionValues();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void initializeConversionValues()
    {
        mMinTextSize = mContext.getResources().getInteger(R.integer.min_text_Size);
        mMaxTextSize = mContext.getResources().getInteger(R.integer.max_text_Size);
        mSeekBarMax = mContext.getResources().getInteger(R.integer.seekbar_max);

        mTextSizeRange = mMaxTextSize - mMinTextSize;
        // Float division keeps the fraction: a bar max of 100 and a range of 30 gives
        // 3.33. Equal min and max sizes make the range zero and the ratio infinite.
        mTextSizeToSeekProgressConversionRatio = (float) mSeekBarMax / mTextSizeRange;
    }

    private void storeInteger(final String key, final int value)
    {
        // Commits on a new thread so the disk write does not block the UI thread; each call starts
        // its own thread.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt(key, value);
                editor.commit();
            }
        });
        thread.start();
    }

    /**
     * Converts the value of the SeekBar position to an actual Text size
     * Formula is: The MIN text size plus the progress divided by the
     * conversion ratio.
     *
     * @param position Seek bar position
     * @return the text size as an int
     */
    private int translateBarPositionToTextSize(int position)
    {
        // With min 12 and ratio 3, position 30 gives 30 / 3 + 12 = 22.
        // Rounded, so a size turned into a truncated position (22 at ratio 3.33 is 33) maps back to itself.
        int textSize = Math.round((position / mTextSizeToSeekProgressConversionRatio) + mMinTextSize);
        return textSize;
    }


    /**
     * Converts a text size to the Seek Bar's int position.
     *
     * @param textSize used to determine the position on the seek bar.
     * @return the seekbar position
     */
    private int translateTextSizeToSeekBarPosition(int textSize)
    {
        // Reverse of translateBarPositionToTextSize: with min 12 and ratio 3, size 22 gives
        // position 30.
        float difference = textSize - mMinTextSize;

        return (int) (mTextSizeToSeekProgressConversionRatio * difference);
    }


    /**
     * Called when we want to change the default view for the Preference. In
     * this case, it will be a seek bar with a text preview of the chosen size.
     */
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // 'Inflate' the layout and get a reference to it
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Georgia.ttf");
        View view = inflater.inflate(R.layout.pref_text_size_seekbar, parent, false);
        final TextView manualFontTextView = (TextView) view.findViewById(R.id.tvManualFontSummary);
        manualFontTextView.setTypeface(typeface);
        // 'Find' the reference of the seek bar
        SeekBar seekbar = (SeekBar) view.findViewById(R.id.sbTextSizeSelector);
        // Set the seek bar listener
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // The size is saved only when the drag ends, not on every step.
                int textSize = translateBarPositionToTextSize(seekBar.getProgress());
                // Store the text size to persistence
                storeInteger("prefernece_article_text_size", textSize);

            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Updates only the preview text while dragging.
                int textSize = translateBarPositionToTextSize(seekBar.getProgress());
                manualFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        });
        // With no saved size, the default comes from a dimension resource converted from pixels to sp, cast to int.
        seekbar.setProgress(translateTextSizeToSeekBarPosition(
                mSharedPreferences.getInt("prefernece_article_text_size", (int) (mContext.getResources().getDimension(R.dimen.body_text_size)
                        / mContext.getResources().getDisplayMetrics().scaledDensity))));
        return view;
    }

}
