// Stand-in for the customised Paddle-Lite YOLO-tiny demo predictor (com.baidu.paddle.lite.demo.yolo_tiny.YoloPredictor):
// the same failed-engine behaviour as the ObjectPredictor stand-in, whose members it takes.
package com.baidu.paddle.lite.demo.yolo_tiny;

import com.baidu.paddle.lite.demo.object_detection.ObjectPredictor;

public class YoloPredictor extends ObjectPredictor {
}
