/*
 * Declares QuestionActivity, a plain class with no fields or methods.
 */
package com.app.classera.activities;

public class QuestionActivity {

}
