// Stands in for the Motu filter SDK's FaceDetectionStatus: what face detection found; the stand-in finds no faces.
package cn.jingling.lib.filters.detection;

public enum FaceDetectionStatus {
	NO_FACE
}
