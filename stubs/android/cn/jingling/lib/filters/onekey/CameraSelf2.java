// Stands in for the Motu filter SDK's CameraSelf2: beautifying detects no faces and leaves the result bitmap as it is.
package cn.jingling.lib.filters.onekey;

import android.content.Context;
import android.graphics.Bitmap;

import cn.jingling.lib.filters.detection.FaceDetectionStatus;
import cn.jingling.lib.filters.detection.FaceDetectorResults;

public class CameraSelf2 {
	public static FaceDetectionStatus applyBeautify(Context context, Bitmap original, Bitmap result, int[] degree,
			FaceDetectionStatus status, FaceDetectorResults faces) {
		return FaceDetectionStatus.NO_FACE;
	}
}
