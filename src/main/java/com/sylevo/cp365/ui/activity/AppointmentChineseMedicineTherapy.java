package com.sylevo.cp365.ui.activity;

// Placeholder: the Chinese medicine therapy booking screen, which the code only starts.
public class AppointmentChineseMedicineTherapy extends BaseActivity {
}
