/*
 * Builds the list of six tool entries. Each private factory makes one ToolModel with a fixed id,
 * an icon and a name from string resources, and getTools returns them in id order from 1 to 6.
 */
package com.sg.jallanor.common;

import android.content.Context;

import com.sg.jallanor.R;
import com.sg.jallanor.model.ToolModel;

import java.util.ArrayList;
import java.util.List;

public class ToolData {
    /**
     * Every call makes a new list and new models. Names are read from the context's resources at
     * call time, so they follow its current locale. The ids 1 to 6 also appear in FunctionData's
     * list, so an id identifies a tool only within the list it came from.
     */
    public static List<ToolModel> getTools(Context context) {
        List<ToolModel> tools = new ArrayList<>();
        tools.add(getRecordAndTranslating(context));
        tools.add(getImportAudio(context));
        tools.add(getVoiceTranslator(context));
        tools.add(getRecorder(context));
        tools.add(getVideoToAudio(context));
        tools.add(getAudioConversion(context));
        return tools;
    }

    /**
     * To add a tool, write a factory with the next id and add it to getTools at the index it
     * should take.
     */
    private static ToolModel getRecordAndTranslating(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(1);
        tool.setImgId(R.mipmap.ic_item_record_and_translating);
        tool.setName(context.getString(R.string.record_and_translating));
        return tool;
    }

    private static ToolModel getImportAudio(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(2);
        tool.setImgId(R.mipmap.ic_item_import_audio);
        tool.setName(context.getString(R.string.import_voice));
        return tool;
    }

    private static ToolModel getVoiceTranslator(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(3);
        tool.setImgId(R.mipmap.ic_item_voice_translator);
        tool.setName(context.getString(R.string.voice_translator));
        return tool;
    }

    private static ToolModel getRecorder(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(4);
        tool.setImgId(R.mipmap.ic_item_recorder);
        tool.setName(context.getString(R.string.recorder));
        return tool;
    }

    private static ToolModel getVideoToAudio(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(5);
        tool.setImgId(R.mipmap.ic_item_video_to_audio);
        tool.setName(context.getString(R.string.video_to_audio));
        return tool;
    }

    private static ToolModel getAudioConversion(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(6);
        tool.setImgId(R.mipmap.ic_item_audio_conversion);
        tool.setName(context.getString(R.string.audio_conversion));
        return tool;
    }
}
