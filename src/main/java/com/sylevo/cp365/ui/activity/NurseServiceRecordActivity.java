package com.sylevo.cp365.ui.activity;

// Placeholder: the service record screen ("times", "orderid"), which the code only starts.
public class NurseServiceRecordActivity extends BaseActivity {
}
