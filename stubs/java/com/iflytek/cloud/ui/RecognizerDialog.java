package com.iflytek.cloud.ui;

/**
 * Stand-in for iFlytek MSC's RecognizerDialog, the dictation dialog. The app only declares a field
 * of this type and never makes one.
 */
public class RecognizerDialog {
}
