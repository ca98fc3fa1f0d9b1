package com.LORSAVAN.webApi;

import java.util.List;

// 网络接口task的返回
public class WebTask {

    private List<Task> task;

    public List<Task> getTask() {
        return task;
    }

    public static class Task {
        private int id;

        public int getId() {
            return id;
        }
    }
}
