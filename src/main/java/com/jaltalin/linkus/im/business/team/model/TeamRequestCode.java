/*
 * Request code constants for team screens, each a distinct power of two.
 */
package com.jaltalin.linkus.im.business.team.model;

public interface TeamRequestCode {

   int REQUEST_CODE = 4;

   int REQUEST_TEAM_MEMBER = 8;

   int REQUEST_TEAM_AIT_MEMBER = 16;

   int REQUEST_TEAM_VIDEO = 32;
}
