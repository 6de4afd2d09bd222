// Stand-in for the iFlytek MSC SDK (not served): an error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
