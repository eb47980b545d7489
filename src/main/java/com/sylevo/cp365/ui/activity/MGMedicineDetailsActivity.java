package com.sylevo.cp365.ui.activity;

// Placeholder: the medicine details screen ("itemInfo"), which the code only starts.
public class MGMedicineDetailsActivity extends BaseActivity {
}
