/*
 * Wraps the platform speech recognizer in one shared instance. A caller registers a Recognizer
 * with setReco, then startRecord builds a fresh recognizer on the main thread and opens one
 * listening session. The private listener ends each session by destroying that recognizer, then
 * passes the first recognised text, or the error code, to whichever Recognizer was set most
 * recently.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Voice input on the platform SpeechRecognizer. The recognizer set last gets the text; results and
 * errors arrive on the main thread.
 */
public class Msc {

	public interface Recognizer {
		void onResult(String text);

		/**
		 * desc is readable text, and error is the recognizer's int code, boxed.
		 */
		void onError(String desc, Object error);
	}

	/**
	 * Created lazily by getDefault and kept for the life of the process.
	 */
	private static Msc instance;

	private Handler mHandler;
	private Recognizer mReco;
	private SpeechRecognizer mSpeech;

	public static synchronized Msc getDefault() {
		if (instance == null) {
			instance = new Msc();
		}
		return instance;
	}

	public void init() {
		if (mHandler == null) {
			// Built on first use, and bound to the main looper so that posted work always runs on
			// the main thread.
			mHandler = new Handler(Looper.getMainLooper());
		}
	}

	public void setReco(Recognizer reco) {
		mReco = reco;
	}

	/** Listens once, in Chinese, and hands the best match to the recognizer. */
	public void startRecord(final Context context) {
		init();
		Runnable start = new Runnable() {
			@Override
			public void run() {
				// Destroys any recognizer left from an earlier call, so only one session is ever
				// live and a second startRecord cancels the first.
				stop();
				mSpeech = SpeechRecognizer.createSpeechRecognizer(context);
				mSpeech.setRecognitionListener(mListener);
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				// Only one candidate is requested, matching onResults, which reads index 0 alone.
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
				mSpeech.startListening(intent);
			}
		};
		// SpeechRecognizer must be created and driven from the main thread, so calls from other
		// threads are posted instead of run.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			mHandler.post(start);
		}
	}

	private void stop() {
		if (mSpeech != null) {
			mSpeech.destroy();
			mSpeech = null;
		}
	}

	private final RecognitionListener mListener = new RecognitionListener() {
		@Override
		public void onResults(Bundle results) {
			ArrayList<String> texts = results == null ? null
					: results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// stop runs before the callback, so a Recognizer that calls startRecord again from
			// onResult keeps its new session instead of having it destroyed afterwards.
			stop();
			if (mReco != null) {
				// A missing or empty result list reaches the Recognizer as "" rather than null.
				mReco.onResult(texts == null || texts.isEmpty() ? "" : texts.get(0));
			}
		}

		@Override
		public void onError(int error) {
			stop();
			if (mReco != null) {
				// The code is appended in parentheses, so error 7 yields the message followed by
				// "(7)".
				mReco.onError("语音识别失败(" + error + ")", error);
			}
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};
}
