/*
 * Shows a live front-camera preview on a SurfaceView. The surface callbacks open and start the
 * camera once the surface exists, and stop and release it when the surface is destroyed. mCamera
 * holds the camera only between those two callbacks.
 */
package com.chat.myml.ui.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;

import java.io.IOException;

/**
 * 美颜设置：前置摄像头预览（美颜由 MyApplication 初始化的 FURenderer 渲染）
 */
public class FUChatActivity extends MyActivity implements SurfaceHolder.Callback {

    private Camera mCamera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_chat;
    }

    @Override
    protected void initView() {
        SurfaceView preview = findViewById(R.id.sv_fu_chat_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (RuntimeException | IOException e) {
            toast("无法打开摄像头");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Cleared so a later surfaceDestroyed leaves the released camera alone.
            mCamera = null;
        }
    }
}
