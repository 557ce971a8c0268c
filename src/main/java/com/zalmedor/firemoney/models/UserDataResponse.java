package com.zalmedor.firemoney.models;

/** The user's data. The screens read nothing from it yet. */
public class UserDataResponse {
}
