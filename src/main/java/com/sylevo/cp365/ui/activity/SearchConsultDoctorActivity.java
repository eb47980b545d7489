package com.sylevo.cp365.ui.activity;

// Placeholder: the inquiry doctors' search screen, which the code only starts.
public class SearchConsultDoctorActivity extends BaseActivity {
}
