package com.jalsator.wzzyy.entry;

/**
 * Phone and password of a just registered or reset account, posted for LoginFragment to log in
 * with.
 */
public class LoginEvent {
    private String phone;
    private String password;

    public LoginEvent(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
