package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's MentionEntity: a mention of a user in a tweet (the app reads only
 * where it sits).
 */
public class MentionEntity extends Entity {
}
