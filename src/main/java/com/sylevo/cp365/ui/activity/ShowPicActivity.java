package com.sylevo.cp365.ui.activity;

// Placeholder: the full-screen picture viewer ("url"), which the code only starts.
public class ShowPicActivity extends BaseActivity {
}
