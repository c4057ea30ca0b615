/*
 * Sends a password-reset request for the entered email through ForgotPasswordApi, with a progress
 * bar while it runs. Success toasts the server's message and closes the screen, while a failure
 * toasts an error and leaves the screen open for another try.
 */
package com.demo.idtrack.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.models.BookMarkModel;
import com.demo.idtrack.restapi.ForgotPasswordApi;
import com.demo.idtrack.restapi.OnApiComplete;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText EdtForgotPasswordEmail;
    ProgressBar ProgressForGotPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        EdtForgotPasswordEmail=(EditText)findViewById(R.id.EdtEmail);
        ProgressForGotPassword=(ProgressBar)findViewById(R.id.ProgressForGotPassword);
    }

    /**
     * Only emptiness is checked here; the address format is left to the server.
     */
    public void OnSendClicked(View view) {
        if (EdtForgotPasswordEmail.getText().toString().isEmpty()){
            EdtForgotPasswordEmail.setError("Please enter email address");
        }else{
            ForgotPassword(EdtForgotPasswordEmail.getText().toString());
        }
    }

    public void ForgotPassword(String EmailId) {
       ForgotPasswordApi forgotPasswordApi=new ForgotPasswordApi(new OnApiComplete() {
           @Override
           public void OnPreExcecute() {
               ProgressForGotPassword.setVisibility(View.VISIBLE);
           }

           @Override
           public void OnPostExcecute(Object mClass) {
               ProgressForGotPassword.setVisibility(View.GONE);
               // The response arrives as a BookMarkModel, and its mMessage text is what the user
               // sees.
               BookMarkModel bookMarkModel=(BookMarkModel) mClass;
               Toast.makeText(ForgotPasswordActivity.this, bookMarkModel.mMessage, Toast.LENGTH_SHORT).show();
               // The screen closes only on success.
               finish();
           }

           @Override
           public void OnFail() {
                ProgressForGotPassword.setVisibility(View.GONE);
                // Any OnFail is reported as a network problem, whatever its cause.
                Toast.makeText(ForgotPasswordActivity.this, "Please check your network connection", Toast.LENGTH_SHORT).show();
           }

           @Override
           public void showErrorMessage(String mMessage) {
               ProgressForGotPassword.setVisibility(View.GONE);
                // Prefixing "" turns a null message into the text "null" rather than passing null
                // to Toast.
                Toast.makeText(ForgotPasswordActivity.this, ""+mMessage, Toast.LENGTH_SHORT).show();
           }
       });
       forgotPasswordApi.callForgotPasswordApi(EmailId);
    }
}
