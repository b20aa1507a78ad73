package com.evrerel.view.share;

/**
 * Kinds of share target; each may get its own subject and message.
 */
public enum ShareType {
    Generic, Email, Facebook, Other
}
