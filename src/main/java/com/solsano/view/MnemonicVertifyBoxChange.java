package com.solsano.view;

/**
 * Listener of MnemonicVertifyBoxLayout.
 */
public interface MnemonicVertifyBoxChange {

    /**
     * Called after every tap on a word.
     *
     * @param mnemonic the words picked so far, in the order they were picked, joined by single spaces
     * @param wrongOrder true when the picked words are not the start of the right sentence (wrong order)
     */
    void onChange(String mnemonic, boolean wrongOrder);

    /**
     * Called after onChange once every word has been picked. The last onChange tells whether the
     * order was right.
     */
    void onDone();
}
