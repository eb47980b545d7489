package com.sylevo.cp365.ui.activity;

// Placeholder: the follow-up visit booking screen, which the code only starts.
public class AppointmentMessageActivity extends BaseActivity {
}
