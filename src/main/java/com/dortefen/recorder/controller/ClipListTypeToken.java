package com.dortefen.recorder.controller;

import com.google.gson.reflect.TypeToken;
import com.dortefen.recorder.RecordClip;

import java.util.LinkedList;

/*
 * Gson type token for a list of clips.
 */
class ClipListTypeToken extends TypeToken<LinkedList<RecordClip>> {
}
