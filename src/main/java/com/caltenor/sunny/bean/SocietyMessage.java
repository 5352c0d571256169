/*
 * Inherits every field and method of CommentList unchanged, adding nothing.
 */
package com.caltenor.sunny.bean;

public class SocietyMessage extends CommentList {
}
