package com.syviren.model;

public class HhuParameter {
}
