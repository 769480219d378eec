/*
 * Plain data holder with four public string fields and no logic; any field left unset stays null.
 */
package com.zalrolio.zwibe.model;

/**
 * The invite texts from the server. The last three are templates that InviteFriendsActivity
 * fills with the user's details.
 */
public class InviteMessages {
    public String screenMessage;
    public String inviteMessageBody;
    public String inviteSubject;
    public String inviteTitle;
}
