package com.fenmenix.iflowercamera.google;

/**
 * ICameraView.setGoogleCameraManager 的参数类型；本模块的相机走 android.hardware.Camera，它不另管什么。
 */
public class GoogleCameraManager {
}
