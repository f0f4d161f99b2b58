package com.app.classera.classera_chat;

/**
 * Chat user entry. ChatUsersList only keeps an (empty) list of these; no member is read.
 */
public class UsersModle {
}
