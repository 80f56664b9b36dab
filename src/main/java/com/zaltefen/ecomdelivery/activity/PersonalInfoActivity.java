/*
 * Shows and edits the signed-in user's profile. On start it fetches the profile with the token
 * kept in FastSave and fills the name, email, phone and picture. Save checks the name, then posts
 * the fields as a multipart request. Tapping the picture or its label asks for storage permission
 * and opens a one-item photo picker; onActivityResult keeps a shrunk cache copy in photoFile,
 * which the next save uploads and a successful save clears. Both requests show a progress dialog,
 * write the returned name and image path back to FastSave, and update the dashboard's user name
 * view.
 */
package com.zaltefen.ecomdelivery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.custom.FilePicker.FilePickerBuilder;
import com.zaltefen.ecomdelivery.custom.FilePicker.utils.Orientation;
import com.zaltefen.ecomdelivery.model.ProfileDetail;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.Utility;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity implements Validator.ValidationListener {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.imgCart)
    ImageView imgCart;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.rlLayout)
    RelativeLayout rlLayout;
    @ViewById(R.id.countryCode)
    EditText countryCode;
    @ViewById(R.id.imgProfilePic)
    ImageView imgProfilePic;
    @NotEmpty(messageResId = R.string.name_is_required)
    @ViewById(R.id.edtName)
    TextInputEditText edtName;
    @ViewById(R.id.edtEmail)
    TextInputEditText edtEmail;
    @ViewById(R.id.edtPhone)
    TextInputEditText edtPhone;
    @ViewById(R.id.txtSave)
    TextView txtSave;

    /**
     * Created once in init. Its listener writes the chosen dial code into countryCode and closes
     * the dialog.
     */
    CountryPicker picker;
    /**
     * Reports back to this activity through onValidationSucceeded and onValidationFailed.
     */
    Validator validator;

    /**
     * Runs once the views are bound, so the toolbar and field references are set here. The profile
     * request is started last, after the picker and the validator exist.
     */
    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.personal_info), toolbar, txtTitle, imgBack, imgCart);
        picker = CountryPicker.newInstance(getResources().getString(R.string.select_country));

        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countryCode.setText(dialCode);

                picker.dismiss();
            }
        });

        // validator for edt name
        validator = new Validator(this);
        // The validator calls back into this activity, and this is how a Save tap reaches
        // updateProfile.
        validator.setValidationListener(this);
        getProfileDetail();
    }


    /**
     * Takes a View so it can serve as a click handler; the tag names the dialog in the fragment
     * manager.
     */
    public void openPicker(View view) {
        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }


    /**
     * The picture and the txtSelectProfilePic label run the same check. With storage permission
     * the picker opens at once; otherwise the permission is requested with CUSTOM_REQUEST_CODE and
     * this tap opens nothing.
     */
    @Click
    public void imgProfilePic() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhoto();
        } else {
            // Ask for the storage permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), CUSTOM_REQUEST_CODE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Click
    public void txtSelectProfilePic() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhoto();
        } else {
            // Ask for the storage permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), CUSTOM_REQUEST_CODE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the picker for at most one image, with camera capture allowed and video off. Its
     * result comes back to onActivityResult under CUSTOM_REQUEST_CODE, the same code the
     * permission request uses.
     */
    public void pickPhoto() {

        FilePickerBuilder.getInstance().setMaxCount(1)
                .setSelectedFiles(filePath)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle(getResources().getString(R.string.select_media))
                .enableVideoPicker(false)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(false)
                .enableSelectAll(true)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.custom_camera)
                .withOrientation(Orientation.UNSPECIFIED)
                .pickPhoto(this, CUSTOM_REQUEST_CODE);

    }

    /**
     * Shared by the permission request and the picker launch.
     */
    private static final int CUSTOM_REQUEST_CODE = 101;
    /**
     * Handed to the picker as the already selected files; nothing in this class adds to it.
     */
    private ArrayList<String> filePath = new ArrayList<>();
    /**
     * Replaced on every successful pick with the paths from the SELECTED_PHOTOS extra.
     */
    private ArrayList<String> photoPath = new ArrayList<>();
    /** The picked photo, shrunk; Save sends it. */
    private File photoFile;

    /**
     * Only RESULT_OK with data under CUSTOM_REQUEST_CODE is handled. A cancelled pick keeps the
     * previous photoFile and picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CUSTOM_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    photoPath = new ArrayList<>();
                    photoPath.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // With setMaxCount(1), one path is expected. Any other count leaves photoFile
                    // and the picture unchanged.
                    if (photoPath.size() == 1) {
                        // A shrunk copy of the picked file is written to the cache before Picasso
                        // shows it; the picked file stays as it is.
                        photoFile = saveBitmapToFile(new File(photoPath.get(0)));
                        Picasso.get().load(photoFile).into(imgProfilePic);


                    }
                }
                break;
        }
    }


    /**
     * Fetches the profile with the saved token. On a success status it copies the name, email and
     * phone into the fields and loads the picture from serverRoot plus the returned path.
     */
    public void getProfileDetail() {

        if (Utility.checkInternetConnection(this)) {
            // rlLayout stays hidden while the request runs and is shown again in either callback.
            messageUtil.showProgressDialog(this);
            rlLayout.setVisibility(View.GONE);
            RetrofitClient.getApiInterface().getProfile(fastSave.getString("com.zaltefen.ecomdeliverytoken")).enqueue(new Callback<ProfileDetail>() {
                @Override
                public void onResponse(Call<ProfileDetail> call, Response<ProfileDetail> response) {
                    messageUtil.hideProgressDialog();
                    rlLayout.setVisibility(View.VISIBLE);
                    // Only HTTP 200 is read. The status field inside the body then decides between
                    // filling the form and showing the server's message.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            fastSave.saveString("com.zaltefen.ecomdeliveryprofile_image", response.body().getData().getProfile_image());

                            // NO_CACHE and NO_STORE make Picasso neither read this image from its
                            // memory cache nor keep it there, so each opening of the screen
                            // downloads the picture again.
                            Picasso.get().load(RetrofitClient.serverRoot() + response.body().getData().getProfile_image()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imgProfilePic);
                            fastSave.saveString("com.zaltefen.ecomdeliveryusername", response.body().getData().getName());
                            // DashboardActivity.txtUserName is a static view, so the dashboard's
                            // name changes without that screen reloading.
                            DashboardActivity.txtUserName.setText(response.body().getData().getName());
                            edtEmail.setText(response.body().getData().getEmail());
                            edtPhone.setText(response.body().getData().getPhone_number());
                            edtName.setText(response.body().getData().getName());
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<ProfileDetail> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    rlLayout.setVisibility(View.VISIBLE);
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }


    /**
     * Sends the three text fields, plus photoFile when one was picked. On success it refreshes
     * FastSave, the dashboard views and the form from the reply. txtSave stays disabled while the
     * request runs, so a second tap cannot send it twice; both callbacks turn it back on.
     */
    public void updateProfile() {

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            txtSave.setEnabled(false);
            // Each field goes as a text/plain part, and the keys "name", "email" and "contact" are
            // what the server reads. The country code is not sent. A picked photo goes as the file
            // part "profile_image".
            Map<String, RequestBody> params = new HashMap<>();
            RequestBody fullName = RequestBody.create(MediaType.parse("text/plain"), edtName.getText().toString());
            params.put("name", fullName);

            RequestBody email = RequestBody.create(MediaType.parse("text/plain"), edtEmail.getText().toString());
            params.put("email", email);

            RequestBody contact = RequestBody.create(MediaType.parse("text/plain"), edtPhone.getText().toString());
            params.put("contact", contact);

            Log.d("TAG", "updateProfile: " + params.toString());

            String auth = FastSave.getInstance().getString("com.zaltefen.ecomdeliverytoken");
            Call<ProfileDetail> call = photoFile == null ? RetrofitClient.getApiInterface().updateProfile(auth, params)
                    : RetrofitClient.getApiInterface().updateProfile(auth, params, Collections.singletonList(MultipartBody.Part.createFormData("profile_image", photoFile.getName(), RequestBody.create(MediaType.parse("image/*"), photoFile))));
            call.enqueue(new Callback<ProfileDetail>() {
                @Override
                public void onResponse(Call<ProfileDetail> call, Response<ProfileDetail> response) {
                    messageUtil.hideProgressDialog();
                    txtSave.setEnabled(true);
                    Log.d("TAG", "==>onResponseNEW: " + new Gson().toJson(response.body()));
                    if (response.code() == 200) {
                        // Unlike getProfileDetail, this status check ignores case, so "Success"
                        // also counts.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Cleared so that the next Save does not upload the same photo again
                            // unless another one is picked.
                            photoFile = null;
                            fastSave.saveString("com.zaltefen.ecomdeliveryprofile_image", response.body().getData().getProfile_image());
                            // Loaded with Picasso's default cache policy, unlike the fetch in
                            // getProfileDetail.
                            Picasso.get().load(RetrofitClient.serverRoot() + response.body().getData().getProfile_image()).into(imgProfilePic);
                            fastSave.saveString("com.zaltefen.ecomdeliveryusername", response.body().getData().getName());
                            // The phone number is saved here too, and the dashboard phone view is
                            // updated; the initial fetch does neither.
                            fastSave.saveString("com.zaltefen.ecomdeliveryphone_number", response.body().getData().getPhone_number());
                            DashboardActivity.txtUserName.setText(response.body().getData().getName());
                            DashboardActivity.txtPhone.setText(response.body().getData().getPhone_number());
                            edtEmail.setText(response.body().getData().getEmail());
                            edtPhone.setText(response.body().getData().getPhone_number());
                            edtName.setText(response.body().getData().getName());

                            messageUtil.showSuccessToast(getResources().getString(R.string.update_profile_succes));

                        } else {
                            messageUtil.showMessage(getResources().getString(R.string.app_name), response.body().getMessage());
                        }
                    } else {
                        messageUtil.showErrorToast(getResources().getString(R.string.server_error));
                    }
                }

                // A failed request only re-enables Save and hides the dialog. The fields keep what
                // the user typed, and photoFile stays set for another try.
                @Override
                public void onFailure(Call<ProfileDetail> call, Throwable t) {
                    txtSave.setEnabled(true);

                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();

                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }


    /**
     * Writes a smaller JPEG copy of the given file, at quality 100, to the cache and returns it.
     * Any exception shows the server_error message and returns null instead of a file.
     */
    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only reads the width and height into o; no pixels are decoded here.
            o.inJustDecodeBounds = true;

            // Each decode opens its own stream, since the first read uses up the stream.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                BitmapFactory.decodeStream(inputStream, null, o);
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while one more halving still leaves both sides at least 75. For
            // 1000x800: 500/400 pass (2), 250/200 pass (4), 125/100 pass (8), then 62/50 fail, so
            // scale is 8 and the decode gives about 125x100. A size that could not be read is -1,
            // which keeps scale at 1.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The decoder keeps one pixel in every scale pixels along each side.
            o2.inSampleSize = scale;
            Bitmap selectedBitmap;
            try (FileInputStream inputStream = new FileInputStream(file)) {
                selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            }

            // A new file in the cache, so the picked image itself is never changed.
            File shrunk = File.createTempFile("profile", ".jpg", getCacheDir());
            try (FileOutputStream outputStream = new FileOutputStream(shrunk)) {
                // If decoding failed, selectedBitmap is null, and the exception this raises goes
                // to the catch below.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }

            return shrunk;
        } catch (Exception e) {
            messageUtil.showErrorToast(getResources().getString(R.string.server_error));
            return null;
        }
    }

    /**
     * Save only starts validation; the request itself is sent from onValidationSucceeded.
     */
    @Click
    public void txtSave() {
        validator.validate();
    }

    @Click
    public void txtChangePass() {

    }

    @Override
    public void onValidationSucceeded() {
        updateProfile();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Receives every failed rule; here that can only be the empty-name message.
        Utility.showErrors(PersonalInfoActivity.this, errors);
    }


    /**
     * Turns Save back on whenever the screen returns to the foreground, so it can be clicked even
     * if a request left it off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txtSave.setEnabled(true);
    }
}
