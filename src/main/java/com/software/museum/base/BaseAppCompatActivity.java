package com.software.museum.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the wrapper's activities.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
