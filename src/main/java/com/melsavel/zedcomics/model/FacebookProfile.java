package com.melsavel.zedcomics.model;

/**
 * The Facebook account data read after a Facebook sign-in, used to fill the sign-up form. It is
 * built in code, not parsed from the API.
 */
public class FacebookProfile {

    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private String profilePic;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
