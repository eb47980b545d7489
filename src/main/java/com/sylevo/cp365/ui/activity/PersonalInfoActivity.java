package com.sylevo.cp365.ui.activity;

// Placeholder: the personal info screen, which the code only starts.
public class PersonalInfoActivity extends BaseActivity {
}
