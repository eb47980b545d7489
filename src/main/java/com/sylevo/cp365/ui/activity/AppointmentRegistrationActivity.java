package com.sylevo.cp365.ui.activity;

// Placeholder: the hospital registration booking screen, which the code only starts.
public class AppointmentRegistrationActivity extends BaseActivity {
}
