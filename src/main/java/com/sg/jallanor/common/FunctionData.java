/*
 * Builds the list of eight function entries. Each private factory makes one ToolModel with a fixed
 * id, an icon and a name read from string resources through the given context, and getTools
 * collects them in id order from 1 to 8.
 */
package com.sg.jallanor.common;

import android.content.Context;

import com.sg.jallanor.R;
import com.sg.jallanor.model.ToolModel;

import java.util.ArrayList;
import java.util.List;

public class FunctionData {

    /**
     * Every call returns a new list of new models, so callers can change the list or its entries
     * without affecting later calls. Names are read from the context's resources at call time, so
     * they follow that context's locale.
     */
    public static List<ToolModel> getTools(Context context) {
        List<ToolModel> tools = new ArrayList<>();
        // List position and id agree here: the entry at index i has id i + 1.
        tools.add(getFunction1(context));
        tools.add(getFunction2(context));
        tools.add(getFunction3(context));
        tools.add(getFunction4(context));
        tools.add(getFunction5(context));
        tools.add(getFunction6(context));
        tools.add(getFunction7(context));
        tools.add(getFunction8(context));
        return tools;
    }

    /**
     * The factories differ only in id, icon and string resource. To add an entry, write another
     * factory with the next id and add it to getTools at the position it should take.
     */
    private static ToolModel getFunction1(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(1);
        tool.setImgId(R.mipmap.ic_function_icon1);
        tool.setName(context.getString(R.string.function_1));
        return tool;
    }

    private static ToolModel getFunction2(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(2);
        tool.setImgId(R.mipmap.ic_function_icon2);
        tool.setName(context.getString(R.string.function_2));
        return tool;
    }

    private static ToolModel getFunction3(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(3);
        tool.setImgId(R.mipmap.ic_function_icon3);
        tool.setName(context.getString(R.string.function_3));
        return tool;
    }

    private static ToolModel getFunction4(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(4);
        tool.setImgId(R.mipmap.ic_function_icon4);
        tool.setName(context.getString(R.string.function_4));
        return tool;
    }

    private static ToolModel getFunction5(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(5);
        tool.setImgId(R.mipmap.ic_function_icon5);
        tool.setName(context.getString(R.string.function_5));
        return tool;
    }

    private static ToolModel getFunction6(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(6);
        tool.setImgId(R.mipmap.ic_function_icon6);
        tool.setName(context.getString(R.string.function_6));
        return tool;
    }

    private static ToolModel getFunction7(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(7);
        tool.setImgId(R.mipmap.ic_function_icon7);
        tool.setName(context.getString(R.string.function_7));
        return tool;
    }

    private static ToolModel getFunction8(Context context) {
        ToolModel tool = new ToolModel();
        tool.setId(8);
        tool.setImgId(R.mipmap.ic_ucf_icon8);
        tool.setName(context.getString(R.string.function_8));
        return tool;
    }
}
