/*
 * Turns the word grid into the order quiz. words keeps the right order, the cells are added in
 * shuffled order, and picked records the order in which cells were tapped. onWordClick toggles one
 * cell, rebuilds the sentence from picked and compares it with the start of words of the same
 * length. setAllSelect and setAllEnabled let the caller fill or lock the grid without calling the
 * listener.
 */
package com.solsano.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The word-order quiz. setMnemonic takes the mnemonic in its right order and shows its words
 * shuffled. Tapping a word selects it (it is appended to the picked sentence) or, when already
 * selected, deselects it (it is taken out). After each tap the listener gets the picked sentence and
 * whether it has gone wrong; once every word is picked it also gets onDone.
 */
public class MnemonicVertifyBoxLayout extends MnemonicBoxLayout {

    /** The mnemonic's words in the right order. */
    private final List<String> words = new ArrayList<>();
    /** The selected word cells, in the order they were picked. */
    private final List<TextView> picked = new ArrayList<>();
    /**
     * With no listener, taps still toggle selection but nothing is reported.
     */
    private MnemonicVertifyBoxChange boxChange;

    public MnemonicVertifyBoxLayout(Context context) {
        super(context);
    }

    public MnemonicVertifyBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MnemonicVertifyBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMnemonic(String mnemonic) {
        // All three lists are cleared before refilling, so picked never holds cells of an earlier
        // mnemonic.
        removeAllViews();
        words.clear();
        picked.clear();
        words.addAll(splitWords(mnemonic));
        List<String> shuffled = new ArrayList<>(words);
        // A copy is shuffled so words keeps the right order. A shuffle can leave the order
        // unchanged, which is most likely with few words.
        Collections.shuffle(shuffled);
        for (String word : shuffled) {
            TextView wordView = createWordView(word);
            wordView.setOnClickListener(this::onWordClick);
            addView(wordView);
        }
    }

    public void setOnVerifyBoxChange(MnemonicVertifyBoxChange boxChange) {
        this.boxChange = boxChange;
    }

    public void setAllEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
            // Disabled cells are dimmed to half opacity, and onWordClick ignores them.
            child.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /**
     * Selects every word (in the shown order) or none. The listener is not called.
     */
    public void setAllSelect(boolean select) {
        // picked is rebuilt in the order the cells are shown, which is the shuffled order and not
        // the right one.
        picked.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setMnemonic only adds TextViews.
            TextView child = (TextView) getChildAt(i);
            child.setSelected(select);
            if (select) {
                picked.add(child);
            }
        }
    }

    private void onWordClick(View view) {
        if (!view.isEnabled()) {
            return;
        }
        TextView wordView = (TextView) view;
        if (wordView.isSelected()) {
            wordView.setSelected(false);
            // TextView compares by identity, so exactly this cell is removed and later picks move
            // up one place.
            picked.remove(wordView);
        } else {
            wordView.setSelected(true);
            picked.add(wordView);
        }
        if (boxChange == null) {
            return;
        }
        List<String> sentence = new ArrayList<>();
        for (TextView pickedView : picked) {
            sentence.add(pickedView.getText().toString());
        }
        // Words are compared by text, so repeated words may be picked in either order.
        boolean wrong = sentence.size() > words.size() || !words.subList(0, sentence.size()).equals(sentence);
        boxChange.onChange(TextUtils.join(" ", sentence), wrong);
        // Every cell is picked, right or wrong. An empty mnemonic is excluded because 0 picked
        // would equal 0 children.
        if (!words.isEmpty() && picked.size() == getChildCount()) {
            boxChange.onDone();
        }
    }
}
