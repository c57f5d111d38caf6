// Stand-in for JPush's cn.jpush.android.api.JPushInterface (a push service no registry serves; there
// is no push server here): onResume/onPause do nothing, setTags reports success (0) with the tags.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, null, tags);
		}
	}
}
