// Stands in for the Motu filter SDK's FaceDetectorResults: holds the faces detected, which with the stand-in are none.
package cn.jingling.lib.filters.detection;

public class FaceDetectorResults {
}
